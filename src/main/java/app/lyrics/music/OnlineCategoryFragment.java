/*
 * Builds a tabbed pager of online song categories from the songs already loaded into
 * StartActivity.creations. onCreateView collects one CategoryItem per distinct category, sorts the
 * items by numeric uid and adds a tab for each. It then wires a ViewPager whose
 * CategoryPagerAdapter creates an OnlineSongFragment for each page and passes it that category's
 * uid. The tabs reflect only what creations holds when the view is created.
 */
package app.lyrics.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnlineCategoryFragment extends Fragment {
    public ViewPager viewPager;
    public List<OnlineSong> songs;
    public List<CategoryItem> categories;
    public TabLayout tabLayout;
    /**
     * Category names seen so far; each lookup is linear in the number of categories.
     */
    public ArrayList<String> addedCategories = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_song1, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.frameLayout);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        categories = new ArrayList<>();
        songs = StartActivity.creations;
        // The first song of each category supplies its uid. For example, songs (Love, 3), (Sad,
        // 1), (Love, 5) give Love with uid 3 and Sad with uid 1.
        for (int j = 0; j < songs.size(); j++) {
            if (!addedCategories.contains(songs.get(j).category)) {
                String uid = songs.get(j).uid;
                String category = songs.get(j).category;
                addedCategories.add(songs.get(j).category);
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.uid = uid;
                categoryItem.category = category;
                categories.add(categoryItem);
            }
        }

        // Sorts in ascending order by uid parsed as an integer, so the example above puts Sad (1)
        // before Love (3). A uid that is not a whole number makes Integer.valueOf throw
        // NumberFormatException.
        Collections.sort(categories, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int uid1 = Integer.valueOf(((CategoryItem) o1).uid);
                int uid2 = Integer.valueOf(((CategoryItem) o2).uid);
                return uid1 - uid2;
            }
        });

        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), categories);
        for (int i = 0; i < categories.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).category));
        }
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setupWithViewPager fills the tabs from the adapter's page titles, which are the same
        // category names in the same order as the tabs added above.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);

        return view;

    }

    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public List<CategoryItem> categories;

        public CategoryPagerAdapter(FragmentManager fragmentManager, int numOfTabs, List<CategoryItem> categories) {
            super(fragmentManager);
            this.categories = categories;
        }

        /**
         * Each page is a new OnlineSongFragment. Its uid argument, stored under the key "someInt",
         * is read in its onCreateView to filter the songs.
         */
        @Override
        public Fragment getItem(int position) {
            CategoryItem item = categories.get(position);
            String uid = item.uid;
            Fragment tabFragment = new OnlineSongFragment();
            Bundle args = new Bundle();
            args.putString("someInt", uid);
            tabFragment.setArguments(args);
            return tabFragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CategoryItem item = categories.get(position);
            return item.category;
        }
    }
}
