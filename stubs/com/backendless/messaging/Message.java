// Stand-in for the Backendless client's push Message. The stand-in never sends one.
package com.backendless.messaging;

public class Message {
}
