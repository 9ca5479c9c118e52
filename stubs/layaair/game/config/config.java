// Stand-in for the game engine's config (the engine runtime is not served): it reads config.ini.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config instance = new config();
    private final Properties properties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return instance;
    }

    /**
     * Reads the key=value lines of config.ini; CheckNetwork=0 turns network checking off.
     */
    public void init(InputStream in) {
        properties.clear();
        try (InputStream is = in) {
            properties.load(is);
        } catch (IOException e) {
            throw new IllegalStateException("config.ini: " + e.getMessage(), e);
        }
        m_bCheckNetwork = !"0".equals(properties.getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
