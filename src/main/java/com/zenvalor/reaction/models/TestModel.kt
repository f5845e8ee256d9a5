/*
 * Fixed title, message and test type, paired with a changeable state.
 */
package com.zenvalor.reaction.models

class TestModel(
    val title: String,
    val message: String,
    val type: TestType,
    var stateType: StateType,
)
