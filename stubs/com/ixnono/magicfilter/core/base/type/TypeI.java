/*
 * Stand-in for one of the GPU filter library's filter types (not rebuilt); only instanceof is used.
 */
package com.ixnono.magicfilter.core.base.type;

public class TypeI extends TypeBase {
}
