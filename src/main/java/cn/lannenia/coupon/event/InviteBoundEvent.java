package cn.lannenia.coupon.event;

/**
 * Posted after an invite code was bound.
 */
public class InviteBoundEvent {}
