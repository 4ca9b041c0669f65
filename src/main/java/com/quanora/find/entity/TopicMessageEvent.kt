/*
 * Wraps a TopicDetailsEntity in a holder whose entity can be reassigned.
 */
package com.quanora.find.entity

class TopicMessageEvent(var entity: TopicDetailsEntity)
