/* Stand-in for the game server that loads EagleEye: no world, no network, no game. It loads the
 * plug-ins of plugins/*.jar, enables them, then reads console lines from stdin until "stop" or the
 * end of input, and disables every plug-in. A line "@NAME ACTION" is what a player does:
 *   join, quit, kick, hold MATERIAL, place|break|click MATERIAL X Y Z, click air, chat TEXT, /CMD ARGS
 * Any other line is a console command: a plug-in command, op NAME, deop NAME or stop. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<JavaPlugin>();
	private final List<Registration> handlers = new CopyOnWriteArrayList<Registration>();
	private final Map<String, PluginCommand> commands = new ConcurrentHashMap<String, PluginCommand>();
	private final Map<String, Player> online = new ConcurrentHashMap<String, Player>();
	private final Set<String> ops = ConcurrentHashMap.newKeySet();
	private final World world = new World("world");
	private int nextPort = 50000;

	/** The console is op and has every permission. */
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message.replaceAll("\u00a7.", ""));
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(System.out);
		server.loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.console(line)) {
		}
		server.stop();
		System.exit(0);
	}

	/** Loads and enables each plug-in jar of the folder. */
	public void loadPlugins(File folder) {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null)
			for (File jar : jars)
				load(jar);
	}

	/** An exception while loading or enabling is printed and that plug-in is disabled. */
	@SuppressWarnings("unchecked")
	private void load(File jar) {
		JavaPlugin plugin = null;
		try {
			Map<String, Object> yml;
			try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
				yml = new Yaml().load(in);
			}
			PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")));
			plugin = (JavaPlugin) new PluginLoader(jar.toURI().toURL()).loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, description, logger(description.getName()));
			Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
			if (declared != null)
				for (String name : declared.keySet())
					commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
			plugins.add(plugin);
			plugin.onEnable();
		} catch (Throwable t) {
			t.printStackTrace(out);
			if (plugin != null)
				disablePlugin(plugin);
		}
	}

	/** Prints "[LEVEL] [NAME] text". */
	private Logger logger(final String name) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean console(String line) {
		line = line.trim();
		try {
			if (line.isEmpty())
				return true;
			if (line.startsWith("@")) {
				player(line.substring(1));
				return true;
			}
			callEvent(new ServerCommandEvent(line));
			return dispatch(console, line);
		} catch (RuntimeException e) {
			out.println("Cannot read \"" + line + "\": " + e);
			return true;
		}
	}

	private void player(String line) {
		String[] words = line.split(" +", 3);
		String name = words[0];
		String action = words.length > 1 ? words[1] : "";
		String rest = words.length > 2 ? words[2] : "";
		Player player = online.get(name);
		if (action.equals("join")) {
			player = new Player(name, new InetSocketAddress("127.0.0.1", nextPort++), world, new Location(0, 64, 0), out);
			player.setOp(ops.contains(name));
			online.put(name, player);
			callEvent(new PlayerJoinEvent(player));
		} else if (player == null) {
			out.println(name + " is not online");
		} else if (action.equals("quit")) {
			callEvent(new PlayerQuitEvent(player));
			online.remove(name);
		} else if (action.equals("kick")) {
			callEvent(new PlayerKickEvent(player));
			callEvent(new PlayerQuitEvent(player));
			online.remove(name);
		} else if (action.equals("hold")) {
			player.getInventory().setItemInHand(new ItemStack(Material.valueOf(rest.toUpperCase())));
		} else if (action.equals("place")) {
			callEvent(new BlockPlaceEvent(block(rest), player));
		} else if (action.equals("break")) {
			callEvent(new BlockBreakEvent(block(rest), player));
		} else if (action.equals("click")) {
			if (rest.equalsIgnoreCase("air"))
				callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null));
			else
				callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(rest)));
		} else if (action.equals("chat")) {
			// The chat event is flagged asynchronous but runs here on the thread reading the
			// console, and every listener finishes before the line is shown. Bukkit fires it on a
			// separate chat thread.
			callEvent(new AsyncPlayerChatEvent(true, player, rest));
			String shown = "<" + name + "> " + rest;
			console.sendMessage(shown);
			for (Player other : online.values())
				other.sendMessage(shown);
		} else if (action.startsWith("/")) {
			String command = line.substring(name.length()).trim();
			callEvent(new PlayerCommandPreprocessEvent(player, command));
			dispatch(player, command.substring(1));
		} else {
			out.println("Unknown player action: " + action);
		}
	}

	/** "MATERIAL X Y Z" */
	private Block block(String text) {
		String[] words = text.split(" +");
		return new Block(Material.valueOf(words[0].toUpperCase()), new Location(Double.parseDouble(words[1]),
				Double.parseDouble(words[2]), Double.parseDouble(words[3])));
	}

	/** Runs a command without its slash; false once the server has stopped. */
	private boolean dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		String label = words[0];
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = getPluginCommand(label);
		if (command != null) {
			try {
				command.execute(sender, label, args);
			} catch (Throwable t) {
				t.printStackTrace(out);
			}
		} else if (sender == console && (label.equals("op") || label.equals("deop")) && args.length == 1) {
			boolean op = label.equals("op");
			if (op)
				ops.add(args[0]);
			else
				ops.remove(args[0]);
			Player player = online.get(args[0]);
			if (player != null)
				player.setOp(op);
			out.println(args[0] + (op ? " is now" : " is no longer") + " a server operator");
		} else if (sender == console && label.equals("stop")) {
			stop();
			return false;
		} else {
			sender.sendMessage("Unknown command");
		}
		return true;
	}

	/** Disables every plug-in. */
	public void stop() {
		for (JavaPlugin plugin : plugins)
			disablePlugin(plugin);
	}

	/** Hands the event to each listener method that takes its type; a listener's exception is printed. */
	public void callEvent(Event event) {
		for (Registration handler : handlers) {
			if (!handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace(out);
			} catch (IllegalAccessException e) {
				e.printStackTrace(out);
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods, inherited ones included, come from getMethods here. Bukkit's loader
		// also registers the listener class's own non-public @EventHandler methods.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Registration(plugin, listener, method));
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugins.remove(plugin))
			return;
		handlers.removeIf(handler -> handler.plugin == plugin);
		commands.values().removeIf(command -> command.getPlugin() == plugin);
		try {
			((JavaPlugin) plugin).onDisable();
		} catch (Throwable t) {
			t.printStackTrace(out);
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// This is the map's live values view, which allows removal. Bukkit hands out an
		// unmodifiable view of the online players.
		return online.values();
	}

	private static final class Registration {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Registration(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	/** Defines the classes of the plug-in's jar itself, before asking the server's loader, so each
	 * load has its own copy of them even where the server's class path holds them too, as a new
	 * server process would. */
	private static final class PluginLoader extends URLClassLoader {
		PluginLoader(URL jar) {
			super(new URL[] { jar }, StandInServer.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null && findResource(name.replace('.', '/') + ".class") != null)
					loaded = findClass(name);
				return loaded != null ? loaded : super.loadClass(name, resolve);
			}
		}
	}
}
