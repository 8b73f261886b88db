/*
 * Stand-in for the GPU filter library's extension filter type (not rebuilt); only instanceof is used.
 */
package com.ixnono.magicfilter.core.extension.type;

import com.ixnono.magicfilter.core.base.type.TypeBase;

public class TypeExt extends TypeBase {
}
