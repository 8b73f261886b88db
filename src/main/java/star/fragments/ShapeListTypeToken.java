package star.fragments;

import star.model.json.ShapeSet;

/**
 * Supplies the generic type that the JSON parser needs to read a ShapeSet.
 */
class ShapeListTypeToken extends com.google.b.c.a<ShapeSet> {

	final ShapeCatalogFragment owner;

	ShapeListTypeToken(ShapeCatalogFragment catalog) {
		super();
		owner = catalog;
	}
}
