/*
 * Binds a TypeB value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeB;

class TypeBBinder extends BinderBase<TypeB> {
    final TypeDispatcher dispatcher;

    TypeBBinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
