// Stands in for a Minecraft server: loads one plug-in jar as a server does, then runs the commands typed on
// standard input, a line each: "<sender> <command> [words...]", the sender being "console" or a player's name.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StubServer {

    public static void main(String[] args) throws Exception {
        load(new File(args[0]), null);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] parts = line.trim().split(" +", 2);
            Bukkit.dispatchCommand(parts[0].equals("console") ? Bukkit.getConsoleSender() : new Player(parts[0]),
                    parts.length > 1 ? parts[1] : "");
        }
    }

    /**
     * Reads plugin.yml from the jar (or classes folder), registers its commands, creates its main class and
     * enables it. With no data folder given, it is the folder named after the plug-in beside the jar.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File jar, File dataFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StubServer.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        commands.forEach((command, entry) -> Bukkit.commands.put(command, new Command((String) entry.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, dataFolder != null ? dataFolder : new File(jar.getAbsoluteFile().getParentFile(), name));
        plugin.onEnable();
        return plugin;
    }
}
