/*
 * Binds a TypeC value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeC;

class TypeCBinder extends BinderBase<TypeC> {
    final TypeDispatcher dispatcher;

    TypeCBinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
