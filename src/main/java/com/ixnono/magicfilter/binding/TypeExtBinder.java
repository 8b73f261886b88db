/*
 * Binds a TypeExt value for its TypeDispatcher, keeping that dispatcher as both owner and
 * dispatcher.
 */
package com.ixnono.magicfilter.binding;

import com.ixnono.magicfilter.core.extension.type.TypeExt;

class TypeExtBinder extends BinderBase<TypeExt> {
    final TypeDispatcher dispatcher;

    TypeExtBinder(TypeDispatcher owner) {
        super(owner);
        this.dispatcher = owner;
    }
}
