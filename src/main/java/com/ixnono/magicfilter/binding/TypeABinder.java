/*
 * Binds a TypeA value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeA;

class TypeABinder extends BinderBase<TypeA> {
    final TypeDispatcher dispatcher;

    TypeABinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
