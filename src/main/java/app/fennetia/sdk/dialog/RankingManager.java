package app.fennetia.sdk.dialog;

import app.fennetia.sdk.result.RankingResult;

/**
 * The player chosen in the ranking, whom a combat can be started against.
 */
public final class RankingManager {
    /**
     * null until a player is selected.
     */
    private RankingResult.Player selectedPlayer;

    public void selectPlayer(RankingResult.Player player) {
        this.selectedPlayer = player;
    }

    public RankingResult.Player getSelectedPlayer() {
        return selectedPlayer;
    }
}
