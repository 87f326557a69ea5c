/*
 * Cycles a player's selected ability for the held wand on each right-click, using the static maps
 * on MoxieSkills. The wand's abilities are filtered to those the player owns, an unbound slot is
 * added at the end, and the selection moves one step forward, wrapping to the start.
 */
package me.main.moxieskills.abilities;

import java.util.ArrayList;
import java.util.List;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.language.Messaging;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class WandSwitching implements Listener{

	@EventHandler
	public void onSwitch(PlayerInteractEvent e){
		if(MoxieSkillsAPI.isAbilitiesEnabled(e.getPlayer().getName())){
			// This runs on every interaction, before the click type is checked, so a player
			// missing from the level map is reloaded even on a left-click.
			if(MoxieSkills.PlayerSkillLevels.get(e.getPlayer().getName()) == null){
				MoxieSkillsAPI.ReloadPlayerLevels(e.getPlayer().getName());
			}
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
				Integer id = e.getPlayer().getItemInHand().getTypeId();
					if(MoxieSkills.WandAbilities.containsKey(id) && id != 0){
						// Nothing happens unless the player already has a selection entry for this
						// wand id.
						if(MoxieSkills.PlayerSelectedAbility.get(e.getPlayer().getName()).containsKey(id)){
							String abil = MoxieSkills.PlayerSelectedAbility.get(e.getPlayer().getName()).get(id);
							List<String> abilities = MoxieSkills.WandAbilities.get(id);
							List<String> pabilities = MoxieSkills.PlayerAbilities.get(e.getPlayer().getName());
							List<String> t = new ArrayList<String>();
							for(int i = 0; i < abilities.size(); i++){
								if(pabilities.contains(abilities.get(i))){
									t.add(abilities.get(i));
								}
							}
							if(t.isEmpty()){
								e.getPlayer().sendMessage(Messaging.noabilityonwand());
								return;
							}
							// "-1" marks the unbound slot at the end of the cycle
							t.add("-1");
							// Example: with t = [A, C, "-1"], a selection of C moves to "-1". A
							// selection of "-1" sits at the top end and wraps to A. A selection no
							// longer in t gives index -1 and moves to A.
							Integer curPos = t.indexOf(abil);
							Integer topend = t.size() - 1;
							if(curPos < topend){
								curPos++;
							}else{
								curPos = 0;
							}
							MoxieSkills.PlayerSelectedAbility.get(e.getPlayer().getName()).put(id, t.get(curPos));
							if(t.get(curPos) == "-1"){
								e.getPlayer().sendMessage(Messaging.unbindwand());
							}else{
								e.getPlayer().sendMessage(Messaging.wandabilitychange(t.get(curPos)));
							}
						}
					}
			}
		}
	}
}
