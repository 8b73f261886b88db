/*
 * Binds a TypeI value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeI;

class TypeIBinder extends BinderBase<TypeI> {
    final TypeDispatcher dispatcher;

    TypeIBinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
