/*
 * Stand-in for the GPU filter library's filter type base (not rebuilt): the binding package only
 * tells its subtypes apart with instanceof.
 */
package com.ixnono.magicfilter.core.base.type;

public abstract class TypeBase {
}
