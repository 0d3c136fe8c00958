/*
 * A click handler bound to one standings row and its adapter position. It asks the view model to
 * toggle the row's team, then toasts using the state that toggleTeam returns.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

/** OK on a standings row: follows or unfollows that team, and redraws the row. */
public final class StandingsRowClickListener implements View.OnClickListener {
    public final MatchListFragment host;
    public final StandingsRowItem item;
    public final ChannelListAdapter adapter;
    /**
     * This is the position the row had when the listener was made, and it is the row redrawn after
     * a toggle.
     */
    public final int position;

    public StandingsRowClickListener(MatchListFragment host, StandingsRowItem item, ChannelListAdapter adapter, int position) {
        this.host = host;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String team = this.item.getRow().team;
        // A row with an empty team name can't be followed, so the click does nothing.
        if (team.isEmpty()) {
            return;
        }
        // toggleTeam returns the new state: true means the team is now followed.
        boolean following = this.host.getViewModel().toggleTeam(team);
        Toast.makeText(this.host.requireContext(), (following ? "Following " : "Unfollowed ").concat(team), Toast.LENGTH_SHORT).show();
        // Redrawing binds the row again, so it shows the new follow state.
        this.adapter.notifyItemChanged(this.position);
    }
}
