/* Stand-in for megjb, the native library of China Mobile's billing SDK
   (loaded by CmgameApplication). Empty: the stand-in GameInterface needs no native code. */
