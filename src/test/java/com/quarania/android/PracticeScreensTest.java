/*
 * Checks the category grids, the practice tab's course lists and the my-practices list against
 * courses fetched from the test server and scores stored locally. cacheCourses waits until the
 * fetched courses are stored, and titles turns a list's rows into sorted text so that checks do
 * not depend on the order in which fetches arrive. Also checks that the static screens show their
 * title bar and page text.
 */
package com.quarania.android;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarania.android.activities.*;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.activities.view.CourseCategoryAdapter;
import com.quarania.android.model.Course;
import com.quarania.android.model.CourseCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.quarania.android.AppTestRunner.score;
import static com.quarania.android.AppTestRunner.store;
import static com.quarania.android.AppTestRunner.waitFor;
import static com.quarania.android.CourseScreensTest.next;
import static com.quarania.android.CourseScreensTest.open;
import static com.quarania.android.MainScreenTest.waitForCategories;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PracticeScreensTest {

	/** Caches the courses from the server, as their lists do. */
	static void cacheCourses(int... ids) {
		// Each getCourse starts a background fetch; the wait ends only when every id is in the
		// local store.
		for (int id : ids) {
			store().getCourse(id);
		}
		waitFor(() -> java.util.Arrays.stream(ids).allMatch(id -> AppDataStore.findById(id, Course.class) != null));
	}

	/** The rows' titles in alphabetical order: the lists keep the order in which the fetched courses arrived. */
	static String titles(ListAdapter adapter) {
		// The TreeSet sorts titles and merges duplicates; each title ends with ';', e.g. "At the
		// Market;".
		java.util.TreeSet<String> titles = new java.util.TreeSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((Course) adapter.getItem(i)).getTitle() + ';');
		}
		return String.join("", titles);
	}

	@Test
	public void subCategoryGridOpensCourseListOrDeeperGrid() {
		waitForCategories();
		// Category 2, Exam Practice, has three subcategories.
		SubCategoryActivity screen = open(SubCategoryActivity.class, new Intent().putExtra("com.quarania.androidID", 2)
				.putExtra("com.quarania.androidTITLE", "Exam Practice")).get();
		GridView grid = (GridView) screen.findViewById(R.id.subcategory_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// a row that showed a loaded icon, bound again to a category without one, shows the default icon
		CourseCategoryAdapter adapter = new CourseCategoryAdapter(screen,
				java.util.Arrays.asList((CourseCategory) grid.getAdapter().getItem(0), new CourseCategory()));
		// The first row is bound to a fetched category and the wait lasts until its loaded icon
		// replaces the placeholder, compared by constant state.
		ImageView icon = (ImageView) adapter.getView(0, null, grid).findViewById(R.id.category_item_icon);
		Drawable.ConstantState placeholder = screen.getDrawable(R.drawable.default_category_image).getConstantState();
		waitFor(() -> icon.getDrawable().getConstantState() != placeholder);
		// Reusing that row for the empty category must put the placeholder back rather than keep
		// the old icon.
		adapter.getView(1, (View) icon.getParent(), grid);
		assertSame(placeholder, icon.getDrawable().getConstantState());
		grid.performItemClick(null, 0, 0);
		// The course list gets the parent's title as PRE_TITLE.
		assertEquals("Exam Practice", next(screen, CourseListActivity.class, 21).getStringExtra("com.quarania.androidPRE_TITLE"));
		// The third entry has children, so it opens another subcategory grid, titled IELTS, with
		// one entry.
		grid.performItemClick(null, 2, 0);
		SubCategoryActivity deeper = open(SubCategoryActivity.class, next(screen, SubCategoryActivity.class, 23)).get();
		assertEquals(1, ((GridView) deeper.findViewById(R.id.subcategory_grid)).getAdapter().getCount());
		assertEquals("IELTS", ((TextView) deeper.findViewById(R.id.title_bar_title)).getText());
	}

	@Test
	public void practiceGridListsUnpractisedAndPractisedCourses() {
		waitForCategories();
		// Only a category marked local appears in the practice grid; course 101's score puts it in
		// the practised list.
		store().markCategoryLocal(11);
		cacheCourses(101, 102, 121);
		score(101, 1, 80, 100, 0, null);
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) host.findViewById(R.id.practice_grid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		PracticeListAcitvity list = open(PracticeListAcitvity.class, next(host, PracticeListAcitvity.class, 11)).get();
		assertEquals("Daily Life", ((TextView) list.findViewById(R.id.title_bar_title)).getText());
		assertEquals("A Busy Morning;", titles(((ListView) list.findViewById(R.id.unstated_list)).getAdapter()));
		assertEquals("At the Market;", titles(((ListView) list.findViewById(R.id.stated_list)).getAdapter()));
	}

	@Test
	public void myPracticesListsCompletedCourses() {
		cacheCourses(101, 201);
		score(101, 1, 90, 100, 0, null);
		// Course 201 also has a score, yet only At the Market is listed.
		score(201, 1, 40, 50, 0, null);
		MyPracticesActivity screen = open(MyPracticesActivity.class, new Intent()).get();
		assertEquals("At the Market;", titles(((ListView) screen.findViewById(R.id.my_practice_list)).getAdapter()));
	}

	@Test
	public void staticScreensShowTitleBarAndPage() {
		// The three arrays are read together by index for each screen.
		Class<?>[] screens = { ReportActivity.class, VipTeacherActivity.class, MoreContentActivity.class };
		int[] backs = { R.string.more_report, R.string.more_vip_teachers, R.string.more_title };
		int[] pages = { R.string.report_content, R.string.vip_teacher_content, R.string.more_content_text };
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			AbstractCustomActivity screen = open((Class<AbstractCustomActivity>) screens[i],
					new Intent().putExtra("com.quarania.androidTITLE", "T")).get();
			assertEquals(screen.getString(backs[i]), ((TextView) screen.findViewById(R.id.title_bar_back)).getText().toString());
			// The third screen ignores the TITLE extra and shows its own title.
			assertEquals(i == 2 ? screen.getString(R.string.more_more_content) : "T",
					((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
			// The page text is the first child of the title bar's content area.
			TextView page = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.title_bar_content)).getChildAt(0);
			assertEquals(screen.getString(pages[i]), page.getText().toString());
		}
	}
}
