/*
 * Matches one fixed character, either accepting only that character (mode 0) or every other
 * character (any other mode); negate and toString follow the same mode split.
 */
package app.core;

public final class CharMatcherImpl extends FastCharMatcherBase {
   public final int mode;
   public final char matchChar;

   public CharMatcherImpl(char matchChar, int mode) {
      super();
      this.mode = mode;
      this.matchChar = matchChar;
   }

   @Override
   public final boolean matches(char c) {
      // Any mode other than 0 acts as the inverse match, so modes 1 and 5 behave the same.
      switch (this.mode) {
         case 0:
            if (c == this.matchChar) {
               return true;
            }

            return false;
         default:
            if (c != this.matchChar) {
               return true;
            }

            return false;
      }
   }

   @Override
   public final CharMatcherBase negate() {
      // Negation swaps between mode 0 and mode 1 over the same character, so negating twice gives
      // a new matcher that behaves like the first.
      switch (this.mode) {
         case 0:
            return new CharMatcherImpl(this.matchChar, 1);
         default:
            return new CharMatcherImpl(this.matchChar, 0);
      }
   }

   @Override
   public final String toString() {
      String result;
      // The text mirrors the mode, is('x') for mode 0 and isNot('x') otherwise, with the character
      // passed through showCharacter.
      switch (this.mode) {
         case 0:
            StringBuilder isBuilder = new StringBuilder("CharMatcher.is('");
            isBuilder.append(CharMatcherBase.showCharacter(this.matchChar));
            isBuilder.append("')");
            result = isBuilder.toString();
            break;
         default:
            StringBuilder isNotBuilder = new StringBuilder("CharMatcher.isNot('");
            isNotBuilder.append(CharMatcherBase.showCharacter(this.matchChar));
            isNotBuilder.append("')");
            result = isNotBuilder.toString();
      }

      return result;
   }
}
