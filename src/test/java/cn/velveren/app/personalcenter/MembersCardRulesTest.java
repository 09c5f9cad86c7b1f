/*
 * Checks the top-level helpers in MembersCardKt on cards where only the member type, card type and
 * status are set. The helpers cover how a member code is split for display, which card kinds count
 * as upgrade or business basic, which statuses count as expiring, and when auto-renewal applies.
 */
package cn.velveren.app.personalcenter;

import static cn.velveren.app.personalcenter.member.MembersCardKtKt.formatMemCode;
import static cn.velveren.app.personalcenter.member.MembersCardKtKt.isAutoRenewable;
import static cn.velveren.app.personalcenter.member.MembersCardKtKt.isBusinessBasicCard;
import static cn.velveren.app.personalcenter.member.MembersCardKtKt.isExpiring;
import static cn.velveren.app.personalcenter.member.MembersCardKtKt.isUpgradeCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.velveren.app.members.model.MembersCardData;
import org.junit.Test;

/** The rules the personal centre and member screens read off a membership card. */
public class MembersCardRulesTest {

    /**
     * Arguments go in the order member type, card type, card status; every other field keeps its
     * default.
     */
    private static MembersCardData card(int memType, int cardType, int cardStatus) {
        MembersCardData card = new MembersCardData();
        card.setMemType(memType);
        card.setCardType(cardType);
        card.setCardStatus(cardStatus);
        return card;
    }

    @Test
    public void memberCodeIsSplitThreeSixAndTheRest() {
        MembersCardData card = card(1, 1, 1);
        card.setMemCode("12345678901");
        // Eleven digits are split as three, six and the remaining two: 123, 456789, 01.
        assertEquals("123 456789 01", formatMemCode(card));
        card.setMemCode("12345678");
        // An eight-digit code comes back unchanged, with no spaces added.
        assertEquals("12345678", formatMemCode(card));
    }

    @Test
    public void cardKindsAndStates() {
        // Card type 4 with member type 1 and card type 6 with member type 2 both count as upgrade
        // cards; card type 1 does not.
        assertTrue(isUpgradeCard(card(1, 4, 1)));
        assertTrue(isUpgradeCard(card(2, 6, 1)));
        assertFalse(isUpgradeCard(card(1, 1, 1)));
        // Card type 7 counts as business basic only with member type 2, not with member type 1.
        assertTrue(isBusinessBasicCard(card(2, 7, 1)));
        assertFalse(isBusinessBasicCard(card(1, 7, 1)));
        // Statuses 2 and 3 count as expiring; status 1 does not.
        assertTrue(isExpiring(card(1, 1, 2)));
        assertTrue(isExpiring(card(1, 1, 3)));
        assertFalse(isExpiring(card(1, 1, 1)));
    }

    @Test
    public void basicCardsNeverRenewThemselves() {
        MembersCardData basic = card(1, 1, 1);
        // The auto-renew flag is set on a card type 1 card, yet isAutoRenewable still returns
        // false.
        basic.setMainCardAutoRenew(true);
        assertFalse(isAutoRenewable(basic));
        MembersCardData upgrade = card(1, 4, 1);
        upgrade.setMainCardAutoRenew(true);
        assertTrue(isAutoRenewable(upgrade));
        upgrade.setMainCardAutoRenew(false);
        assertFalse(isAutoRenewable(upgrade));
    }
}
