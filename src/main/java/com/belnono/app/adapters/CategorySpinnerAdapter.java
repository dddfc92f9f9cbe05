package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Category;

import java.util.List;

/**
 * Spinner adapter listing categories by name. Item ids are the category ids.
 */
public class CategorySpinnerAdapter extends NameSpinnerAdapter<Category> {

    public CategorySpinnerAdapter(Context context, List<Category> categories) {
        super(context, categories, null);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(Category item) {
        return item.getName();
    }
}
