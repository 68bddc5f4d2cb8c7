package com.valdevik.app.core.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over fragments added with their tab titles. Callers add pages, then call
 * notifyDataSetChanged; after clear() new pages get new ids, so the pager never shows a stale
 * fragment at a reused position. A page stays attached while it is in the adapter, so a reply that
 * arrives after the user swiped away still finds its view.
 */
class CommonPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragments = mutableListOf<Fragment>()
    private val mTitles = mutableListOf<String>()
    private val mIds = mutableListOf<Long>()
    private var nextId = 0L

    fun addData(f: Fragment, title: String): CommonPagerAdapter {
        mFragments.add(f)
        mTitles.add(title)
        mIds.add(nextId++)
        return this
    }

    fun clear() {
        mFragments.clear()
        mTitles.clear()
        mIds.clear()
    }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]

    override fun getItemId(position: Int): Long = mIds[position]

    override fun getItemPosition(`object`: Any): Int {
        val index = mFragments.indexOf(`object`)
        return if (index >= 0) index else POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` !in mFragments) super.destroyItem(container, position, `object`)
    }
}
