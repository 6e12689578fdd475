/*
 * Backs a ListView with one flat list: combats first, then the friends who have none, each drawn
 * as a single line of text. The selected row is kept as the CombatData object itself, not as its
 * position.
 */
package app.fennetia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.result.CombatData;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's combat list: the combats, then the other friends. A tapped row is the selected one.
 */
public class CombatListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CombatData> rows = new ArrayList<>();
    private CombatData selectedCombat;

    public CombatListAdapter(Context context) {
        this.context = context;
    }

    public void setCombatLists(List<CombatData> combatList, List<CombatData> otherFriendList) {
        rows.clear();
        rows.addAll(combatList);
        rows.addAll(otherFriendList);
        // Positions change with the new lists, so a selection made before would point at the wrong
        // row; it is cleared instead.
        selectedCombat = null;
        notifyDataSetChanged();
    }

    public void select(int position) {
        // Throws IndexOutOfBoundsException for a position outside the rows.
        selectedCombat = rows.get(position);
    }

    public CombatData getSelectedCombat() {
        return selectedCombat;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public CombatData getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one comes from the platform's one-line layout,
        // whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        CombatData row = rows.get(position);
        // A combat_id of 0 marks a friend with no combat: combat id 12 gives the combat line, and
        // 0 gives the friend line.
        view.setText(row.getCombat_id() != 0
                ? context.getString(StringIds.combatRow, row.getFriend_nickname())
                : context.getString(StringIds.friendRow, row.getFriend_nickname()));
        return view;
    }
}
