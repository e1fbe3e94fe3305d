/*
 * Keeps one list, notifs, of NotificationClass objects built from the ids that
 * NotificationClass.getNotif returns, and one adapter that reads that list by position. loadList
 * refills the same list in place and notifies the adapter, so the adapter never needs replacing.
 * It runs once in onCreate and again whenever NotificationDialog calls the shared refresh
 * callback. Tapping a row opens the dialog with that reminder's nid; fab opens it with -1.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import taltelin.mlhome.classes.NotificationClass;
import taltelin.mlhome.helpers.NotificationDialog;
import taltelin.mlhome.helpers.Utils;

/**
 * The list of workout reminders (name, time, repeat), or a no-data text. A tap edits a reminder
 * and fab adds one, both through NotificationDialog, which refreshes the list when it saves or
 * deletes.
 */
public class Notificationz extends AppCompatActivity {
    ListView fnlList;
    TextView fnlND;
    /**
     * Final because the adapter reads this same instance; it is only ever cleared and refilled.
     */
    final ArrayList<NotificationClass> notifs = new ArrayList<>();
    NotifAdapter adapter;
    /**
     * One callback object, reused by every dialog opened from this screen.
     */
    final NotificationDialog.NotifResult refresh = new NotificationDialog.NotifResult() {
        @Override
        public void resultant() {
            loadList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationz);
        setTitle(R.string.not_label);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fnlList = findViewById(R.id.fnlList);
        fnlND = findViewById(R.id.fnlND);
        adapter = new NotifAdapter();
        fnlList.setAdapter(adapter);
        fnlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nid is taken from notifs by the tapped row's position.
                NotificationDialog.init(Notificationz.this, notifs.get(position).nid, refresh);
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 asks the dialog for a new reminder.
                NotificationDialog.init(Notificationz.this, -1, refresh);
            }
        });
        loadList();
    }

    void loadList() {
        // Cleared first, so reminders removed since the last load disappear. fnlND shows only when
        // none are left.
        notifs.clear();
        for (Integer id : NotificationClass.getNotif(this)) notifs.add(new NotificationClass(this, id));
        fnlND.setVisibility(notifs.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    class NotifAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notifs.size();
        }

        @Override
        public Object getItem(int position) {
            return notifs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the reminder's nid, not its position.
            return notifs.get(position).nid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; all three texts are set below, so nothing stale remains.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.list_notif, parent, false);
            NotificationClass nc = notifs.get(position);
            ((TextView) row.findViewById(R.id.lnName)).setText(nc.name);
            ((TextView) row.findViewById(R.id.lnTime)).setText(Utils.getDateLine(nc.time, "t"));
            ((TextView) row.findViewById(R.id.lnRepeat)).setText(nc.repeatType == 2 ? nc.getRepeatName() : getString(R.string.dnT1));
            return row;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, Notificationz.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
}
