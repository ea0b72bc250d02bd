/*
 * Picks which wallpaper screen to open based on the names in the assets "gfx" folder. If the first
 * name starts with "bg_", it collects the distinct category numbers from the "bg_" files. One
 * category opens WallpapersActivity with NEW_FORMAT, and several open CategoriesActivity. Any
 * other first name opens WallpapersActivity with OLD_FORMAT. A failed asset listing is printed and
 * nothing is opened.
 */
package com;

import android.content.Context;
import android.content.Intent;

import com.valdario.CategoriesActivity;

import java.io.IOException;
import java.util.ArrayList;

public class WallpapersHandler
{
    public void handleWallpapers(Context context)
    {
        try
        {
            String[] assets = context.getAssets().list("gfx");
            // Only the first listed name decides which format applies to the whole folder.
            if (assets[0].startsWith("bg_"))
            {
                ArrayList<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < assets.length; i++)
                {
                    if (assets[i].startsWith("bg_"))
                    {
                        String[] bgName = assets[i].split("_");
                        // The second underscore-separated part is the category number:
                        // "bg_4_12.png" gives 4.
                        int index = Integer.parseInt(bgName[1]);

                        boolean exists = false;
                        // Adds each category number once, however many files share it.
                        for(int k = 0; k < indexes.size(); k++)
                        {
                            if(indexes.get(k) == index)
                            {
                                exists = true;
                                break;
                            }
                        }

                        if(!exists)
                            indexes.add(index);
                    }
                }

                // A single category skips the category picker and shows its wallpapers directly.
                if (indexes.size() == 1)
                {
                    Intent intent = new Intent(context, WallpapersActivity.class);
                    intent.setAction("NEW_FORMAT");
                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, CategoriesActivity.class);
                    context.startActivity(intent);
                }

            }
            else
            {
                Intent intent = new Intent(context, WallpapersActivity.class);
                intent.setAction("OLD_FORMAT");
                context.startActivity(intent);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
