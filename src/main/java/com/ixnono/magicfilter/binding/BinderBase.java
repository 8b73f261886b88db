/*
 * Holds one value bound to a TypeDispatcher; bind stores it under an unchecked cast and returns
 * the binder for chaining.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeBase;

abstract class BinderBase<T extends TypeBase> {
    final TypeDispatcher owner;
    private T target;

    BinderBase(TypeDispatcher owner) {
        this.owner = owner;
    }

    public BinderBase<T> bind(TypeBase value) {
        this.target = (T) value;
        return this;
    }
}
