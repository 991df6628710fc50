/*
 * A bean for a purchasable role pack holding an icon string, a price and a role id. getPriceString
 * appends the currency label to the price, and getRoleResource maps the role id to a drawable
 * resource through the Identity constants.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.R;

/**
 * 技能包bean
 */

public class Role {
    private String roleIcon;
    private int price;
    private int roleId;

    public String getRoleIcon() {
        return roleIcon;
    }

    public void setRoleIcon(String roleIcon) {
        this.roleIcon = roleIcon;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceString() {
        // Example: price 30 gives "30 U币".
        return price + " U币";
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * Only WOLF, CHECKER, GUARD, WITCH, HUNTER and IDIOT have images. Any other id, including
     * RERESIDENT and GOOD_PERSON, returns -1, so callers must check before using the result as a
     * resource.
     */
    public int getRoleResource() {
        int resource = -1;
        switch (roleId) {
            case Identity.WOLF:
                resource = R.mipmap.werewolf_kill_game_character_1;
                break;
            case Identity.CHECKER:
                resource = R.mipmap.werewolf_kill_game_character_6;
                break;
            case Identity.GUARD:
                resource = R.mipmap.werewolf_kill_game_character_2;
                break;
            case Identity.WITCH:
                resource = R.mipmap.werewolf_kill_game_character_5;
                break;
            case Identity.HUNTER:
                resource = R.mipmap.werewolf_kill_game_character_3;
                break;
            case Identity.IDIOT:
                resource = R.mipmap.werewolf_kill_game_character_7;
                break;
        }
        return resource;
    }
}
