package com.eltalin.xys.module.global.view.dialog;

/**
 * The gift animation shown when the user sends gifts in a chat, a call or on a profile: the same
 * dialog as RoomGiftAnimDialogFragment (arguments "gift" and "username", updateGift,
 * setSendGiftListener with its SendGiftListener), under the name those callers use.
 */
public class GiftAnimDialogFragment extends RoomGiftAnimDialogFragment {
}
