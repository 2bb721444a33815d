/*
 * Serves a fixed, caller-built list of fragments to ViewPager2. The page count is the list size,
 * and each position returns the fragment already stored there, so the same instance comes back
 * whenever that page is created.
 */
package app.router;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PagerFragmentAdapter extends FragmentStateAdapter
{
    public List<Fragment> fragments = new ArrayList<>();
    public PagerFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, ArrayList list)
    {
        super(fragmentManager, lifecycle);
        this.fragments = list;
    }

    @Override
    public final int getItemCount()
    {
        return fragments.size();
    }

    @Override
    public final Fragment createFragment(int position)
    {
        return fragments.get(position);
    }
}
