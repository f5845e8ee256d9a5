/*
 * Four donation tiers, named by dollar amount, with no attached values.
 */
package com.zenvalor.reaction.models

enum class DonateType {
    DOLLAR_1, DOLLAR_2, DOLLAR_5, DOLLAR_10
}
