// Stand-in for FTB Teams' API entry point.
package dev.ftb.mods.ftbteams.api;

public class FTBTeamsAPI {
    private static final API INSTANCE = new API();

    public static API api() {
        return INSTANCE;
    }

    public static class API {
        private final TeamManager manager = new TeamManager();

        public TeamManager getManager() {
            return manager;
        }
    }
}
