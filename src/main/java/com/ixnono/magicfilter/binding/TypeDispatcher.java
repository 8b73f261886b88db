/*
 * Chooses and builds, at construction, the one binder that matches the concrete class of the given
 * value, then binds the value into it along with a back reference to this dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeA;
import com.ixnono.magicfilter.core.base.type.TypeB;
import com.ixnono.magicfilter.core.base.type.TypeBase;
import com.ixnono.magicfilter.core.base.type.TypeC;
import com.ixnono.magicfilter.core.base.type.TypeH;
import com.ixnono.magicfilter.core.base.type.TypeI;
import com.ixnono.magicfilter.core.base.type.TypeJ;
import com.ixnono.magicfilter.core.extension.type.TypeExt;

public class TypeDispatcher {
    private final BinderBase<? extends TypeBase> binder;

    // picks the binder matching the concrete type
    public TypeDispatcher(TypeBase type) {
        // The checks run in this order and the first match wins, so a value that is an instance of
        // several listed types gets the binder of the earliest one.
        if (type instanceof TypeJ) {
            this.binder = new TypeJBinder(this).bind(type);
        } else if (type instanceof TypeB) {
            this.binder = new TypeBBinder(this).bind(type);
        } else if (type instanceof TypeH) {
            this.binder = new TypeHBinder(this).bind(type);
        } else if (type instanceof TypeI) {
            this.binder = new TypeIBinder(this).bind(type);
        } else if (type instanceof TypeC) {
            this.binder = new TypeCBinder(this).bind(type);
        } else if (type instanceof TypeA) {
            this.binder = new TypeABinder(this).bind(type);
        } else if (type instanceof TypeExt) {
            this.binder = new TypeExtBinder(this).bind(type);
        } else {
            // Any other value leaves the dispatcher without a binder, and so does null, because
            // instanceof is false for null.
            this.binder = null;
        }
    }
}
