/*
 * Binds a TypeH value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.base.type.TypeH;

class TypeHBinder extends BinderBase<TypeH> {
    final TypeDispatcher dispatcher;

    TypeHBinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
