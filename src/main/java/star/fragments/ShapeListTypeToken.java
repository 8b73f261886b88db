/*
 * Captures the ShapeSet generic type so Gson can deserialize the shape asset into it.
 */
package star.fragments;

import com.google.gson.reflect.TypeToken;

import star.model.json.ShapeSet;

class ShapeListTypeToken extends TypeToken<ShapeSet> {

	final ShapeCatalogFragment owner;

	ShapeListTypeToken(ShapeCatalogFragment catalog) {
		super();
		owner = catalog;
	}
}
