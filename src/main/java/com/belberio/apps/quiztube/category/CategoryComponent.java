/*
 * Gives callers a static entry to the generated builder for the locked-category component, which
 * inherits what CategoryPresenterHolder declares.
 */
package com.belberio.apps.quiztube.category;

/**
 * The locked-category screen's component.
 */
interface CategoryComponent extends CategoryPresenterHolder {

    static DaggerCategoryComponent.Builder newBuilder() {
        return DaggerCategoryComponent.builder();
    }
}
