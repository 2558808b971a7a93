/*
 * Base for per-player menus: the constructor stores plugin, player, parent and title and attaches
 * the player's PlayerData, looking it up and creating it when absent. Subclasses build a
 * GUICreator through createGUI or createSizedGUI, then call open to record themselves as the
 * player's active menu. goBack and updateParent ask the parent menu to refresh.
 */
package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.entity.Player;

public abstract class MenuBuilder {
	RevoltCrates plugin;
	Utils utils;
	Player player;
	String title;
	GUICreator gui;
	MenuBuilder parent;
	/**
	 * Nothing in this class assigns page, so getPage returns -1 unless a subclass sets it.
	 */
	int page = -1;
	PlayerData data;
	/**
	 * Shared by all menus; the static block makes it a one-element array, and the constructor and
	 * createSizedGUI take their normal paths only while it is non-null.
	 */
	private static String[] cache;
	static {
		if(getCache() == null)
			setCache(new String[1]);
	}
	public MenuBuilder(RevoltCrates plugin, Player player, MenuBuilder parent, String title, Utils utils) {
		String[] cache = getCache();
		this.plugin = plugin;
		this.player = player;
		this.title = title;
		this.parent = parent;
		this.utils = utils;
		if(cache != null) {
			// With a null player the constructor returns here and leaves data null; open
			// dereferences data, so it needs a player.
			if(player == null)
				return;
			this.data = plugin.getPlayerDataHandler().findPlayerData(player.getUniqueId());
			if(data != null)
				return;
		}
		data = plugin.getPlayerDataHandler().createPlayerData(player.getUniqueId());
	}
	public void changePlayer(Player player) {
		this.player = player;
		refresh();
	}

	public void updateParent() {
		parent.refresh();
	}

	public boolean handleInput(String answer, String buffer) {
		return false;
	}
	
	public void open() {
		getData().setActive(true);
		getData().setMenu(this);
	}

	public GUICreator createGUI(int size) {
		gui = new GUICreator(player, title, size, plugin, utils);
		return gui;
	}
	public GUICreator createSizedGUI(int limit, int size) {
		String[] cache = getCache();
		if(cache != null) {
		// Caps the limit at 54, the largest chest inventory, so 60 becomes 54. If cache is null
		// the previous gui, possibly null, is returned.
		if(limit > 54)
		limit = 54;
		gui = new GUICreator(player, title, size, plugin, utils, limit);
		}
		return gui;
	}
	
	public void goBack() {
		// Needs a non-null parent; it only calls refresh on it.
		parent.refresh();
	}
	
	public void reloadPlugin() {
		plugin.reloadPlugin();
	}
	
	/**
	 * Empty by default; changePlayer, goBack and updateParent redraw only through a subclass
	 * override.
	 */
	public void refresh() {
		
	}
	
	public abstract void render(int page);
	
	public RevoltCrates getPlugin() {
		return plugin;
	}

	public void setPlugin(RevoltCrates plugin) {
		this.plugin = plugin;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public GUICreator getGui() {
		return gui;
	}

	public void setGui(GUICreator gui) {
		this.gui = gui;
	}

	public MenuBuilder getParent() {
		return parent;
	}

	public void setParent(MenuBuilder parent) {
		this.parent = parent;
	}

	public int getPage() {
		return page;
	}

	public PlayerData getData() {
		return data;
	}

	public static void setCache(String[] cache) {
		MenuBuilder.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}

}
