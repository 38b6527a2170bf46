package org.telegram.messenger;

/** A message of a chat; the messages themselves come from the servers, which this app lacks. */
public class MessageObject {
}
