package me.PM2.revoltCrates.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ConstructTabComplete implements TabCompleter {
	RevoltCrates plugin;
	String commandName = "";
	private static final String[] strings;

	static {
		String[] decoded = new String[15];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		outer: while (true) {
			int key = 82;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\u0007';
						pos = -1;
						break;
				}
				key = 59;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
	}

	public ConstructTabComplete(final RevoltCrates plugin) {
		this.plugin = plugin;
		commandName = plugin.getConfig().getString(strings[1]);
	}

	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		Player p = null;
		if (sender instanceof Player) {
			p = (Player) sender;
		}
		if (cmd.getName().equalsIgnoreCase(commandName)) {
			final ArrayList<String> result = new ArrayList<String>();
			if (args.length == 1) {
				final List<String> completions = new ArrayList<String>();
				final List<String> commands = new ArrayList<String>();
				commands.add(strings[9]);
				commands.add(strings[7]);
				commands.add(strings[2]);
				if (p != null && (p.isOp() || p.hasPermission(strings[14]))) {
					commands.add(strings[11]);
					commands.add(strings[12]);
					commands.add(strings[0]);
					commands.add(strings[5]);
					commands.add(strings[6]);
					commands.add(strings[3]);
				}
				for (String command : commands) {
					if (args[0].equals("") || command.toLowerCase().startsWith(args[0].toLowerCase())) {
						completions.add(command);
					}
				}
				Collections.sort(completions);
				return completions;
			}
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase(strings[2])) {
					final List<String> completions = new ArrayList<String>();
					completions.add(strings[4]);
					if (p != null) {
						completions.add(strings[10]);
					}
					if (p == null) {
						completions.add(strings[8]);
						completions.add(strings[13]);
					} else if (p.isOp() || p.hasPermission(strings[14])) {
						completions.add(strings[8]);
						completions.add(strings[13]);
						completions.add(strings[11]);
					}
					Collections.sort(completions);
					return completions;
				}
				if (args[0].equalsIgnoreCase(strings[11])) {
					if (p == null || (!p.isOp() && !p.hasPermission(strings[14]))) {
						return new ArrayList<String>();
					}
					final List<String> completions = new ArrayList<String>();
					final List<String> crates = new ArrayList<String>(this.plugin.getCrateNames());
					for (String crate : crates) {
						if (args[1].equals("") || crate.toLowerCase().startsWith(args[1].toLowerCase())) {
							completions.add(crate);
						}
					}
					Collections.sort(completions);
					return completions;
				}
				if (args[0].equalsIgnoreCase(strings[0])) {
					if (p != null && !p.isOp() && !p.hasPermission(strings[14])) {
						return new ArrayList<String>();
					}
					final List<String> completions = new ArrayList<String>();
					final List<String> options = new ArrayList<String>();
					options.add(strings[8]);
					options.add(strings[13]);
					if (p != null) {
						options.add(strings[4]);
					}
					for (String option : options) {
						if (args[1].equals("") || option.toLowerCase().startsWith(args[1].toLowerCase())) {
							completions.add(option);
						}
					}
					Collections.sort(completions);
					return completions;
				}
				return result;
			}
			if (args.length == 3) {
				if ((args[0].equalsIgnoreCase(strings[0]) && args[1].equalsIgnoreCase(strings[8]))
						|| (args[0].equalsIgnoreCase(strings[2]) && (args[1].equalsIgnoreCase(strings[8])
								|| args[1].equalsIgnoreCase(strings[4]) || args[1].equalsIgnoreCase(strings[11])))) {
					// third argument is an online player's name
					if (p == null) {
						if (args[1].equalsIgnoreCase(strings[4]) || args[1].equalsIgnoreCase(strings[10])) {
							return new ArrayList<String>();
						}
					} else if (!p.isOp() && !p.hasPermission(strings[14])) {
						if (!(args[1].equalsIgnoreCase(strings[4]) || args[1].equalsIgnoreCase(strings[10]))) {
							return new ArrayList<String>();
						}
					}
					final List<String> completions = new ArrayList<String>();
					for (Player online : Bukkit.getOnlinePlayers()) {
						if (args[2].equals("") || online.getName().toLowerCase().startsWith(args[2].toLowerCase())) {
							completions.add(online.getName());
						}
					}
					Collections.sort(completions);
					return completions;
				}
				if (((args[0].equalsIgnoreCase(strings[0]) || args[0].equalsIgnoreCase(strings[2])) && args[1].equalsIgnoreCase(strings[13]))
						|| (args[0].equalsIgnoreCase(strings[2]) && args[1].equalsIgnoreCase(strings[10]))) {
					// third argument is a crate name
					if (p == null) {
						if (args[1].equalsIgnoreCase(strings[10])) {
							return new ArrayList<String>();
						}
					} else if (!p.isOp() && !p.hasPermission(strings[14]) && !args[1].equalsIgnoreCase(strings[10])) {
						return new ArrayList<String>();
					}
					final List<String> completions = new ArrayList<String>();
					final List<String> crates = new ArrayList<String>(this.plugin.getCrateNames());
					for (String crate : crates) {
						if (args[2].equals("") || crate.toLowerCase().startsWith(args[2].toLowerCase())) {
							completions.add(crate);
						}
					}
					Collections.sort(completions);
					return completions;
				}
				return result;
			}
			if (args.length == 4) {
				if ((args[0].equalsIgnoreCase(strings[0]) && args[1].equalsIgnoreCase(strings[8]))
						|| (args[0].equalsIgnoreCase(strings[2]) && (args[1].equalsIgnoreCase(strings[8])
								|| args[1].equalsIgnoreCase(strings[4]) || args[1].equalsIgnoreCase(strings[11])))) {
					// fourth argument is a crate name
					if (p == null) {
						if (args[1].equalsIgnoreCase(strings[4])) {
							return new ArrayList<String>();
						}
					} else if (!p.isOp() && !p.hasPermission(strings[14]) && !args[1].equalsIgnoreCase(strings[4])) {
						return new ArrayList<String>();
					}
					final List<String> completions = new ArrayList<String>();
					final List<String> crates = new ArrayList<String>(this.plugin.getCrateNames());
					for (String crate : crates) {
						if (args[3].equals("") || crate.toLowerCase().startsWith(args[3].toLowerCase())) {
							completions.add(crate);
						}
					}
					Collections.sort(completions);
					return completions;
				}
				return result;
			}
			return null;
		}
		return null;
	}

	private static char[] toChars(final String x) {
		final char[] charArray = x.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 0x26;
		}
		return charArray;
	}

	private static String decode(final int key, final char[] charArray) {
		for (int i = 0; i < charArray.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 62;
					break;
				case 5:
					mask = 116;
					break;
				default:
					mask = 38;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ (key ^ mask));
		}
		return new String(charArray).intern();
	}
}
