/*
 * Ten constants. Purchase and PurchaseList compare them with == and track only V, H, D and T.
 */
package com.taldero.purchase.model;

public enum ServiceItemType { V, H, T, D, C, F, S, I, A, O }
