/*
 * Bundles a category's index, image path and name into public fields that callers can read or
 * overwrite.
 */
package com.models;

public class Category {

    public int categoryIndex;
    public String categoryImage;
    public String categoryName;

    public Category(int index,String imagePath,String name)
    {
        categoryIndex=index;
        categoryImage=imagePath;
        categoryName=name;
    }
}
