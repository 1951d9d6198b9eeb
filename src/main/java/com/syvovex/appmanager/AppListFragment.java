/*
 * Lists installed apps with icon, label and package name, and receives new data through onChanged.
 * Each row is handed to ViewLoader, a ViewWorker subclass. When the icon is already cached,
 * needWork fills the row at once; otherwise working loads the icon into a static cache keyed by
 * package name, and postWork reads it back. A refresh runs only while the data-changed flag is set
 * and the fragment is visible, so data that arrives while hidden is shown at onResume. A fling
 * pauses the loader, and onPause and onResume toggle its exit-early flag. Tapping a row's info
 * area opens a Details/Run/Uninstall menu for that package, and the uninstall area uninstalls
 * directly.
 */
package com.syvovex.appmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.appmanager.util.ViewWorker;
import com.syvovex.stronguninstall.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppListFragment extends ListFragment implements OnScrollListener, OnDataChangeListener{
    private static final String TAG = AppListFragment.class.getSimpleName();

    private AppAdapter mAdapter;
    private List<ApplicationInfo> mList;
    /**
     * Static, so it is shared by every instance of this fragment and read directly by the static
     * ViewLoader class; onDestroy clears it, so later instances reload their icons.
     */
    private static final ConcurrentHashMap<String, Drawable> mIconCache = new ConcurrentHashMap<>();
    private AlertDialog mOperatDialog;
    /**
     * Static, and set by the info-area click just before the menu is shown; the menu's listener
     * reads it when an item is chosen, so it always refers to the last row tapped.
     */
    private static String mCurPkgName;
    private ViewLoader mViewLoader;
    /**
     * refresh notifies the adapter only while this is true. A change that arrives while the
     * fragment is not visible keeps it true until onResume or the next change refreshes.
     */
    private boolean mDataChanged = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new loader is built for each new view, so the loader's pause and exit flags do not
        // outlive the view.
        mViewLoader = new ViewLoader(getActivity());

        // mList is kept if the fragment instance survives view recreation; otherwise it starts
        // empty so getCount works before the first data arrives.
        if (mList == null) {
            mList = new ArrayList<ApplicationInfo>();
        }

        mAdapter = new AppAdapter();
        setListAdapter(mAdapter);

        // The ListFragment's own view supplies the ListView that onViewCreated then fetches with
        // getListView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnScrollListener(this);
    }

    /**
     * A null list is ignored: the old data and the flag stay as they are.
     */
    private void setData(List<ApplicationInfo> list) {
        if (list != null) {
            mDataChanged = true;
            mList = list;
        }
    }

    private void refresh() {
        // While hidden, or before the adapter exists, nothing happens and the flag stays true, so
        // onResume or the next change can still refresh.
        if (mDataChanged && mAdapter != null && isVisible()) {
            mDataChanged = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChanged(Collection<ApplicationInfo> data) {
        // DataManager passes its own LinkedList, so this cast succeeds and the fragment then
        // shares that list object; later clears and adds there change what the adapter reads.
        setData((List<ApplicationInfo>)data);

        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counterpart of onPause, which sets this flag to true.
        mViewLoader.setExitTasksEarly(false);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewLoader.setExitTasksEarly(true);
    }

    @Override
    public void onDestroy() {
        // Clearing the static cache here drops the icons for every instance, not just this one.
        if (mIconCache != null) {
            mIconCache.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling pauses the loader; touch scrolling and idle both resume it.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            //fling
            mViewLoader.setPauseWork(true);
        } else {
            //touch, idle
            mViewLoader.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private static class Holder {
        View iconArea;
        ImageView icon;

        View infoArea;
        TextView appName;
        TextView pkgName;

        View uninstallArea;
        ImageView uninstall;
    }

    private static class ViewLoader extends ViewWorker {

        private final Context mContext;
        private final PackageManager mPackageManager;

        public ViewLoader(Context context) {
            mContext = context;
            mPackageManager = mContext.getPackageManager();
        }

        @Override
        protected boolean needWork(Object data, View view) {
            ApplicationInfo applicationInfo = (ApplicationInfo) data;

            if (mIconCache.containsKey(applicationInfo.packageName)) {
                Holder holder = (Holder) view.getTag();
                holder.icon.setImageDrawable(mIconCache.get(applicationInfo.packageName));
                holder.appName.setText(applicationInfo.loadLabel(mPackageManager));
                holder.pkgName.setText(applicationInfo.packageName);
                return false;
            }

            return true;
        }

        @Override
        protected void preWork(View view, Object data) {
            ApplicationInfo applicationInfo = (ApplicationInfo) data;
            Holder holder = (Holder) view.getTag();
            holder.appName.setText(applicationInfo.loadLabel(mPackageManager));
            holder.pkgName.setText(applicationInfo.packageName);

        }

        @Override
        protected Object working(Progressable progressable, Object data) {
            ApplicationInfo applicationInfo = (ApplicationInfo) data;
            Drawable icon = applicationInfo.loadIcon(mPackageManager);
            mIconCache.put(applicationInfo.packageName, icon);
            return applicationInfo;
        }

        @Override
        protected void progress(View view, Integer... values) {
        }

        @Override
        protected void postWork(View view, Object result) {
            Holder holder = (Holder) view.getTag();
            ApplicationInfo applicationInfo = (ApplicationInfo) result;
            holder.icon.setImageDrawable(mIconCache.get(applicationInfo.packageName));
            holder.appName.setText(applicationInfo.loadLabel(mPackageManager));
            holder.pkgName.setText(applicationInfo.packageName);
        }
    }

    /**
     * The dialog is built once and reused; only mCurPkgName changes between showings.
     */
    private void showOperatDialog() {
        if (mOperatDialog == null) {
            initOperatDialog();
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                mOperatDialog.show();
            }
        });
    }

    private void initOperatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The switch below maps which by array position: 0 Details, 1 Run, 2 Uninstall.
        builder.setItems(new String[]{"Details", "Run", "Uninstall"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PackageHelper.showAppDetails(getActivity(), mCurPkgName);
                                break;
                            case 1:
                                PackageHelper.runApp(getActivity(), mCurPkgName);
                                break;
                            case 2:
                                PackageHelper.uninstallApp(getActivity(), mCurPkgName);
                                break;
                            default:
                                break;
                        }
                    }
                });
        mOperatDialog = builder.create();
    }

    private class AppAdapter extends  BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder = null;
            // A new row builds its Holder and stores it as the tag; a recycled row reuses that
            // tag, which ViewLoader's hooks also read.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_appinfo, null);

                holder = new Holder();

                holder.iconArea = convertView.findViewById(R.id.icon_area);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);

                holder.infoArea = convertView.findViewById(R.id.info_area);
                holder.appName = (TextView) convertView.findViewById(R.id.app_name);
                holder.pkgName = (TextView) convertView.findViewById(R.id.package_name);

                holder.uninstallArea = convertView.findViewById(R.id.uninstall_area);
                holder.uninstall = (ImageView) convertView.findViewById(R.id.uninstall);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final ApplicationInfo appInfo = mList.get(position);
                    // The loader either fills the row from the cache or starts loading the icon
                    // for this app.
                    mViewLoader.doWork(appInfo, convertView);

            holder.iconArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });

            // appInfo is captured per getView call, so each listener acts on the app bound to that
            // row when it was drawn.
            holder.infoArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    mCurPkgName = appInfo.packageName;
                    showOperatDialog();
                }
            });

            // Starts the uninstall without going through the menu dialog.
            holder.uninstallArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    PackageHelper.uninstallApp(getActivity(), appInfo.packageName);
                }
            });

            return convertView;
        }
    }
}
