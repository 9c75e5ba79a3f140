package unnamed;

/** Sends a text (an anti-theft command) by SMS to a number. */
public class MessageInserter {
    public static boolean insertMessage(String content, String number) {
        return NumberNormalizer.sendSms(number, content);
    }
}
