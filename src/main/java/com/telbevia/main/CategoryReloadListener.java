/*
 * Forwards any click on its view to CategoryList.reload.
 */
package com.telbevia.main;

import android.view.View;

class CategoryReloadListener implements View.OnClickListener {
    final CategoryList categoryList;

    CategoryReloadListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public void onClick(View v) {
        categoryList.reload();
    }
}
