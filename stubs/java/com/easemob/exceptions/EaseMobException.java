// Stand-in for the Easemob chat SDK's EaseMobException: a failed chat service call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
}
