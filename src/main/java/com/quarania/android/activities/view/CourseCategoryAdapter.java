package com.quarania.android.activities.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.util.ImageUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows each course category as an icon, title and subtitle. Remote icons load through FinalBitmap
 * with an on-disk cache.
 */
public final class CourseCategoryAdapter extends ArrayAdapter<CourseCategory> {

    /**
     * Image loader
     */
    protected FinalBitmap imageLoader;
    private Context context;

    private List<CourseCategory> categories;

    /**
     * Default category image
     */
    private Drawable defaultImage;

    public CourseCategoryAdapter(Context context, List<CourseCategory> categories) {
        super(context, 0, categories);
        this.context = context;
        this.categories = categories;
        // This drawable is also the icon for a category whose image path is empty.
        this.defaultImage = getContext().getResources().getDrawable(R.drawable.default_category_image);

        // image loader configuration
        this.imageLoader = FinalBitmap.create(getContext());// init
        // finalbitmap
        String diskCachePath = AppDataStore.getStorage().append("/cache/image").toString();
        // Loaded images are cached on disk under "/cache/image" in the app storage.
        this.imageLoader.configDiskCachePath(diskCachePath);
        // The same placeholder is shown while an icon loads and when it fails, so an icon slot
        // always shows an image.
        this.imageLoader.configLoadingImage(R.drawable.default_category_image);
        this.imageLoader.configLoadfailImage(R.drawable.default_category_image);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // check if the view already exists 
        // if so, no need to inflate and findViewById again!
        CourseCategoryViewHolder viewHolder;

        // Rows are recycled. Only a fresh row is inflated and gets a holder stored as its tag; a
        // reused row reads the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_category_item, null);

            viewHolder = new CourseCategoryViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.category_item_icon);

            viewHolder.title = (TextView) convertView.findViewById(R.id.course_category_item_title);

            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.course_category_item_subtitle);

            convertView.setTag(viewHolder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            viewHolder = (CourseCategoryViewHolder) convertView.getTag();
        }

        CourseCategory category = categories.get(position);
        String imagePath = category.getImage_path();
        // A null path shows the default drawable, as a fresh row does. An empty path uses a scaled
        // copy of it. Any other path is loaded from the network or cache.
        if (imagePath != null) {
            int width = viewHolder.icon.getMeasuredWidth();
            if (imagePath.isEmpty()) {
                viewHolder.icon.setImageDrawable(ImageUtils.scaleDrawable(defaultImage, width));
            } else {
                // Width is passed for both sizes, so the requested image is square at the icon's
                // measured width.
                this.imageLoader.display(viewHolder.icon, imagePath, width, width);
            }
        } else {
            viewHolder.icon.setImageDrawable(defaultImage);
        }
        viewHolder.title.setText(category.getTitle());
        viewHolder.subtitle.setText(category.getSubtitle());

        return convertView;
    }

    /**
     * Keeps a row's child views so findViewById runs once per inflated row.
     */
    static final class CourseCategoryViewHolder {

        ImageView icon;
        TextView title;
        TextView subtitle;

    }
}
