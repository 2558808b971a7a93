/*
 * Adds a Netty handler to a player's connection that forwards every inbound packet unchanged and
 * queues crate logic on the main server thread. That logic tries to open a box, refreshing its
 * reward item. On arm-swing packets during an opening, it counts opened and possible boxes from
 * the key type and lore, then either schedules a RewardTask or resets the tick counter. A static
 * slots array is shared with RewardTask and CleanupTask; whether it is null changes their
 * branches.
 */
package me.PM2.HologramPackets.v1_17_R1.connection;

import java.util.ArrayList;
import java.util.List;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PacketReader {

    /**
     * Starts as four zeros; setSlots stores the given array itself, so callers share one
     * reference.
     */
    private static int[] slots = new int[4];

    
    /**
     * Name of the existing pipeline handler that the new handler is inserted before, computed once
     * when the class loads.
     */
    private final static String pipelineHandlerName;
    
    static {
        pipelineHandlerName = decodeString(59, prepareChars(""));
    }
    
    
    /**
     * The handler is registered under the player's name, and Netty rejects duplicate names, so a
     * second inject without an uninject in between fails.
     */
    public static void inject(final Player player)

    {

        final ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {

            // Runs on the Netty IO thread, so Bukkit calls are deferred through runTask, while the
            // packet is forwarded at once below.
            public void channelRead(final ChannelHandlerContext channelHandlerContext, final Object packet) throws Exception {

                Bukkit.getScheduler().runTask(RevoltCrates.getInstance(), () -> {
                        PacketHologram box = CrateUtils.openBox(player, packet);
                        if (box != null) {
                            new ItemRefreshTask(box, box.getReward().getSaveableItem().getItemStack()).runTask(RevoltCrates.getInstance());
                        }
                        // Arm-swing packets are recognised by the packet class name appearing in
                        // toString.
                        if (packet.toString().contains("PacketPlayInArmAnimation")) {
                        	
                        	int hasOpened = 0;
                            int possibleBoxes = 0;
                            PlayerData data = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(player.getUniqueId());
                            boolean opening = data.isOpening();
                            boolean threeD = data.is3DAnimationOpening();
                            
                            // Counting only proceeds during a normal or 3D opening and while the
                            // configured cooldown-timer is below 190.
                            if ((opening || threeD) && RevoltCrates.getInstance().getConfig().getLong("cooldown-timer") < 190) {
                            	
                            	Crate crate = data.getCrate();
                            	// This return ends only the queued task; the packet has already
                            	// been forwarded.
                            	if (crate == null) return;
                                
                                List<String> keyHolo = new ArrayList<String>(crate.getHolos());
                                boolean extraBreak = false;

                                // Any crate hologram line containing "[RC]" marks the crate as
                                // tracking opens per key.
                                for (String holo : keyHolo) {
                                    if (holo.contains("[RC]")) {
                                        extraBreak = true;
                                        break;
                                    }
                                }
                                
                                ItemStack item = data.getKeyItem();
                        		
                                ArrayList<String> list = (ArrayList<String>) data.getLore();
                                
                                if (item == null) return;
                                
                                // A one-time key, or a virtual key without "[RC]", gives 0 of 1.
                                // Virtual or multi-open keys with "[RC]" take hasOpened from the
                                // lore entry matching the opened placeholder and add the key's NBT
                                // count, so 2 and 3 give 5. Other cases leave both at 0.
                                if (data.getKeyType().equals("one-time") || (data.getKeyType().equals("virtual") && !extraBreak)) {
                                    hasOpened = 0;
                                    possibleBoxes = 1;
                                } else if ((data.getKeyType().equals("virtual") || data.getKeyType().equals("multi-open")) && extraBreak) {

                                            String placeHolder = crate.getOpenedPlaceholder();
                                            if (list.contains(placeHolder)) {
                                                int index = list.indexOf(placeHolder);
                                                hasOpened = Utils.parseNumber(list.get(index));
                                                possibleBoxes = hasOpened + Utils.parseNumber(new NBTItem(item.clone()).getString(RevoltCrates.getNbtTag()));
                                            }
                                }

                                
                                if (opening || threeD) {
                                    data.setMaxActions(Utils.parseNumber(new NBTItem(item.clone()).getString(RevoltCrates.getNbtTag())));
                                    // Copied into final locals so the anonymous runnable can
                                    // capture them.
                                    final int opened = hasOpened;
                                    final int possible = possibleBoxes;
                                    // A RewardTask is scheduled one tick later only for a 3D
                                    // opening with no running task; the stored task blocks repeats
                                    // on further clicks. Otherwise the else below resets ticks to
                                    // 0.
                                    if (threeD && data.getRunningTask() == null)
											data.setRunningTask(new BukkitRunnable() {
										@Override
										public synchronized void run() {
											 // RewardTask is invoked directly inside this
											 // runnable, not scheduled separately.
											 new RewardTask(player, data, opened, possible).run();
											}
									}.runTaskLater(RevoltCrates.getInstance(), 1l));
                                        
                                    else 
                                    {
                                        data.setTicks(0);
                                    }
                                }
                            }
                        }
                });
                super.channelRead(channelHandlerContext, packet);
            }
            
        };
        // Reaches the player's Netty channel through this server version's connection fields.
        final ChannelPipeline pipeline = ((CraftPlayer)player).getHandle().b.a.k.pipeline();
        // Placed ahead of that handler, so inbound packets reach this handler before it.
        pipeline.addBefore(PacketReader.pipelineHandlerName, player.getName(), channelDuplexHandler);
    }
    
    public static void uninject(final Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().b.a.k;
        
            // The removal is queued on the channel's event loop and is not awaited, so any failure
            // stays in the returned future.
            channel.eventLoop().submit(() -> {
            	channel.pipeline().remove(player.getName());
				return null;
            });
        }
    
    public static void setSlots(int[] slols) {
    	slots = slols;
    }
    
    public static int[] getSlots() {
    	return slots;
    }
    
    /**
     * Mutates the array in place: each char is XORed with n and a per-position value chosen by
     * index % 7 (index 9 uses the case 2 value). Returns the interned result.
     */
    private static String decodeString(final int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final char[] array2 = array;
            final int n2 = i;
            final char c = array2[n2];
            final int n3 = n;
            int n4 = 0;
            switch (i % 7) {
                case 0: {
                    n4 = 14;
                    break;
                }
                case 1: {
                    n4 = 52;
                    break;
                }
                case 2: {
                    n4 = 112;
                    break;
                }
                case 3: {
                    n4 = 125;
                    break;
                }
                case 4: {
                    n4 = 81;
                    break;
                }
                case 5: {
                    n4 = 67;
                    break;
                }
                default: {
                    n4 = 12;
                    break;
                }
            }
            array2[n2] = (char)(c ^ (n3 ^ n4));
        }
        return new String(array).intern();
    }
    
    /**
     * Arrays shorter than two chars have their first char XORed with '\f'; longer arrays are
     * returned unchanged.
     */
    private static char[] prepareChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            array[0] = (char)(array[0] ^ '\f');
        }
        return charArray;
    }
}
