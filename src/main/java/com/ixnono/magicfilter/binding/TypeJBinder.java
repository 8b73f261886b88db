/*
 * Binds a TypeJ value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeJ;

class TypeJBinder extends BinderBase<TypeJ> {
    final TypeDispatcher dispatcher;

    TypeJBinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
