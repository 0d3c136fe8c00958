package app.core;

/** The teams the user follows, as the Sports standings rows ask for them. */
public final class FollowedTeams {
    public final SportsRepository repository;

    public FollowedTeams(SportsRepository repository) {
        this.repository = repository;
    }

    public final boolean isFavorite(String team) {
        return !team.isEmpty() && this.repository.hasTeam(team);
    }
}
