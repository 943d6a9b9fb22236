/*
 * Checks a password against a fixed Passay rule set that is built fresh on every call, and returns
 * whether every rule passes.
 */
package com.pelrenex.shai.utils;

import java.util.Arrays;

import org.passay.CharacterRule;
import org.passay.EnglishCharacterData;
import org.passay.EnglishSequenceData;
import org.passay.IllegalSequenceRule;
import org.passay.LengthRule;
import org.passay.PasswordData;
import org.passay.PasswordValidator;
import org.passay.RepeatCharacterRegexRule;
import org.passay.RuleResult;

public class PasswordValidationUtil {
    public static boolean isPasswordValid(String password) {
        LengthRule lengthRule = new LengthRule();
        // Only a minimum length of 8 is set; no maximum is configured here.
        lengthRule.setMinimumLength(8);
        // Beyond length, the password needs at least one uppercase letter, one digit and one
        // special character. It must not contain sequences from the US QWERTY keyboard layout, and
        // is checked against repeated characters with RepeatCharacterRegexRule(3).
        PasswordValidator validator = new PasswordValidator(Arrays.asList(
                lengthRule,
                new CharacterRule(EnglishCharacterData.UpperCase, 1),
                new CharacterRule(EnglishCharacterData.Digit, 1),
                new CharacterRule(EnglishCharacterData.Special, 1),
                new IllegalSequenceRule(EnglishSequenceData.USQwerty),
                new RepeatCharacterRegexRule(3))
        );
        RuleResult result = validator.validate(new PasswordData(password));
        return result.isValid();
    }
}
