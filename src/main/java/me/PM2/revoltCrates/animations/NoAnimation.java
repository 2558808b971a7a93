package me.PM2.revoltCrates.animations;

import java.util.ArrayList;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.entity.Player;

/**
 * An opening without animation: the constructor hands out the rewards at once.
 */
public class NoAnimation {

    public NoAnimation(Crate crate, Player player, Utils utils) {
        // Each roll gets an empty exclude list, so the same reward can be given more than once.
        for (int i = 0; i < crate.getRewardCount(); i++) {
            CrateUtils.giveReward(player, crate.rollReward(new ArrayList<>()));
        }
    }
}
