package game;

/**
 * The game's current game name and scene name, as the game sets them.
 */
public class GameStateManager {
    private static final GameStateManager instance = new GameStateManager();
    private volatile String gameName = "";
    private volatile String sceneName = "";

    public static GameStateManager getInstance() {
        return instance;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
