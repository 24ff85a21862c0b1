/*
 * Builds the course tab as a vertical list of cards, one per top-level category, and each card
 * shows up to two of its sub-categories. onCreateView inflates the layout, draws the cards from
 * the stored categories straight away, and registers itself with the data store. updateUi then
 * redraws every card through showCategories. bindCategory fills one course slot with an icon, a
 * title and a subtitle, and makes the slot open that sub-category's course list.
 */
package com.quarania.android.activities.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.ImageUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Entry fragment for courses
 */

public class CoursesFragment extends AbstractTabFragment implements UiUpdateCallback {

    /**
     * Created again in each onCreateView from the fragment's context; it loads remote icons into
     * course slots at the slot's measured size.
     */
    protected FinalBitmap bitmapLoader;
    
    /**
     * Placeholder icon for categories whose image path is empty; it is loaded before the first
     * showCategories call needs it.
     */
    private Drawable defaultImage;

    /**
     * Receives one card per top-level category; showCategories clears it and fills it again.
     */
    private LinearLayout layout;
    
    private final String tag = CoursesFragment.class.getSimpleName();

    /**
     * Load categories with same parent id
     */
    private List<CourseCategory> loadCategories(int parentId) {
        return AppDataStore.getSubCategories(parentId);
    }
    
    /**
     * Fills one course slot inside a card. The icon comes from the default drawable when the path
     * is empty and is loaded from the path otherwise; a click on the slot opens CourseListActivity
     * for this category.
     */
    private void bindCategory(View root, final CourseCategory category) {
        ImageView iconView = (ImageView) root.findViewById(R.id.category_item_icon);
        String imagePath = category.getImage_path();
        // This value is used as both width and height, so remote icons are requested square.
        int width = iconView.getMeasuredWidth();
        if (imagePath.isEmpty()) {
            // Each item gets its own scaled copy; the field keeps the loaded drawable.
            iconView.setImageDrawable(ImageUtils.scaleDrawable(defaultImage, width));
        } else {
            bitmapLoader.display(iconView, imagePath, width, width);
        }
        TextView titleView = (TextView) root.findViewById(R.id.course_category_item_title);
        titleView.setText(category.getTitle());
        TextView subTitle = (TextView) root.findViewById(R.id.course_category_item_subtitle);
        subTitle.setText(category.getSubtitle());
        root.setOnClickListener(new CategoryCourseClickListener(this, category));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AceLog.debug(tag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	AceLog.debug(tag, "onCreateView");    	
    	
        // Without a parent container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }

        bitmapLoader = FinalBitmap.create(context);

        View root = inflater.inflate(R.layout.courses_layout, container, false);

        defaultImage = context.getResources().getDrawable(R.drawable.default_category_image);
        layout = (LinearLayout) root.findViewById(R.id.coursesCategories);
        showCategories();
        // The cards are built again when the fetched categories are stored.
        dataStore.updateCategories(this);
        return root;
    }

    /**
     * Replaces the cards with those of the stored categories.
     */
    private void showCategories() {
        // Clearing first lets updateUi call this again without stacking duplicate cards.
        layout.removeAllViews();
        int index = 0;
        // Parent id 0 selects the top-level categories; each one's own id then selects its
        // sub-categories.
        List<CourseCategory> categories = loadCategories(0);
        for (CourseCategory category : categories) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.course_category, null);
            TextView headTextView = (TextView) view.findViewById(R.id.course_category_head_text);
            headTextView.setText(category.getTitle());
            List<CourseCategory> leafCategories = loadCategories(category.getId());
            // Only the first two sub-categories get slots. A category with no sub-categories still
            // gets a card, but the card is hidden.
            if (leafCategories.size() > 0) {
                // the first course
                CourseCategory firstLeafCategory = leafCategories.get(0);
                View firstLeafCategoryRoot = view.findViewById(R.id.course_category_first_course);
                bindCategory(firstLeafCategoryRoot, firstLeafCategory);
                View SecondCourseCategoryRoot = view.findViewById(R.id.course_category_second_course);
                if (leafCategories.size() > 1) {
                    CourseCategory secondLeafCategory = leafCategories.get(1);
                    bindCategory(SecondCourseCategoryRoot, secondLeafCategory);
                    // if only one sub-category, no need to show
                    View rightCorner = view.findViewById(R.id.course_category_more);
                    rightCorner.setVisibility(View.VISIBLE);
                    rightCorner.setOnClickListener(new CategoryLeafClickListener(this, category));
                } else {
                    // With a single sub-category, the second slot is removed and the holder view
                    // is shown in its place.
                    view.findViewById(R.id.course_category_holder).setVisibility(View.VISIBLE);
                    SecondCourseCategoryRoot.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }

            // The running index keeps the cards in the order the categories were returned.
            layout.addView(view, index++);
        }
    }

    @Override
    public void updateUi(Object... values) {
        // The passed values are ignored; every update rebuilds all cards from the store.
        showCategories();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        AceLog.debug(tag, "onStart");
    }

}
